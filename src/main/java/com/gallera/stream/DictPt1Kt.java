/*
 * Holds the Portuguese translation table as one constant string and hands it out unchanged through
 * a single static getter. Each entry is a line made of the English text, the '¦' separator and the
 * Portuguese text. Placeholders in braces appear on both sides of each entry. The class keeps no
 * other state and does no parsing, so how the text is split and looked up is left to whatever
 * calls the getter.
 */
package com.gallera.stream;

// Portuguese dictionary: one entry per line, English text and translation separated by '¦'.
public final class DictPt1Kt {

    private static final String DictPt1 = "\n" +
        "Add playlist¦Adicionar lista\n" +
        "Only takes a few seconds.¦Leva apenas alguns segundos.\n" +
        "Paste from clipboard¦Colar da área de transferência\n" +
        "Server (e.g. http://server.tld:8080)¦Servidor (ex: http://servidor.com:8080)\n" +
        "Username¦Usuário\n" +
        "Password¦Senha\n" +
        "Hide password¦Ocultar senha\n" +
        "Show password¦Mostrar senha\n" +
        "Backup server {#0} (optional)¦Servidor de backup {#0} (opcional)\n" +
        "+ Backup server¦+ Servidor de backup\n" +
        "If the server goes down, the app switches to a backup server by itself. " +
        "Providers often list these as extra server or DNS addresses; the username " +
        "and password stay the same.¦Se o servidor cair, o aplicativo muda automaticamente " +
        "para um servidor de backup. Os provedores costumam fornecê-los como endereços " +
        "adicionais de servidor ou DNS; o usuário e a senha permanecem os mesmos.\n" +
        "Invalid backup server: enter an address like http://server.tld:8080.¦Servidor " +
        "de backup inválido: insira um endereço como http://servidor.com:8080.\n" +
        "Backup servers¦Servidores de backup\n" +
        "Backup servers: {#0}¦Servidores de backup: {#0}\n" +
        "Save backup servers¦Salvar servidores de backup\n" +
        "Reachable¦Disponível\n" +
        "Not reachable since {0}¦Indisponível desde {0}\n" +
        "Not reachable: {0}¦Indisponível: {0}\n" +
        "Main server: {0}¦Servidor principal: {0}\n" +
        "Add¦Adicionar\n" +
        "Cancel¦Cancelar\n" +
        "All¦Todos\n" +
        "Show all¦Mostrar todos\n" +
        "Recently added¦Adicionados recentemente\n" +
        "Popularity¦Populares\n" +
        "Playlist¦Lista\n" +
        "before 1990¦antes de 1990\n" +
        "{#0} titles¦{#0} títulos\n" +
        "Loading {0} … {#1} / {#2}¦Carregando {0} … {#1} / {#2}\n" +
        "Loading {0} … {#1}/{#2}¦Carregando {0} … {#1}/{#2}\n" +
        "Metadata¦Metadados\n" +
        "Countries¦Países\n" +
        "Back = Filters¦Voltar = Filtros\n" +
        "Sort¦Ordenar\n" +
        "Rating¦Avaliação\n" +
        "Year¦Ano\n" +
        "Genre¦Gênero\n" +
        "Country¦País\n" +
        "Reset¦Redefinir\n" +
        "Grid¦Grade\n" +
        "Cinema¦Cinema\n" +
        "View¦Visualização\n" +
        "No results – reset the filters.¦Nenhum resultado – redefina os filtros.\n" +
        "List¦Lista\n" +
        "Cast¦Elenco\n" +
        "Director¦Diretor\n" +
        "Created by¦Criado por\n" +
        "Acting¦Atuação\n" +
        "Writing¦Roteiro\n" +
        "born {0}¦nascimento {0}\n" +
        "Less¦Menos\n" +
        "Read more¦Ler mais\n" +
        "Could not load info.¦Não foi possível carregar as informações.\n" +
        "No titles in your playlist¦Nenhum título na sua lista\n" +
        "In your playlist¦Na sua lista\n" +
        "{#0} more titles by this person are not in your playlist.¦Mais {#0} títulos " +
        "desta pessoa não estão na sua lista.\n" +
        "Loading …¦Carregando …\n" +
        "Recently watched¦Assistidos recentemente\n" +
        "My list¦Minha lista\n" +
        "In my list¦Na minha lista\n" +
        "Filters¦Filtros\n" +
        "Default¦Padrão\n" +
        "Tiles¦Mosaicos\n" +
        "{#0} categories¦{#0} categorias\n" +
        "Categories¦Categorias\n" +
        "Other¦Outros\n" +
        "Anime¦Anime\n" +
        "Animation¦Animação\n" +
        "Movie¦Filme\n" +
        "{#0} season(s)¦{#0} temporada(s)\n" +
        "{#0} min¦{#0} min\n" +
        "at {#0} min¦aos {#0} min\n" +
        "TMDB returned error {#0}¦O TMDB retornou o erro {#0}\n" +
        "No connection to TMDB ({0})¦Sem conexão com o TMDB ({0})\n" +
        "Cast could not be read ({0})¦Não foi possível ler o elenco ({0})\n" +
        "Cast unavailable: {0}¦Elenco indisponível: {0}\n" +
        "No app found to open the trailer¦Nenhum aplicativo encontrado para abrir o trailer\n" +
        "External player¦Player externo\n" +
        "No external player installed (e.g. VLC)¦Nenhum player externo instalado " +
        "(ex: VLC)\n" +
        "No description found.¦Nenhuma descrição encontrada.\n" +
        "Tip: add your TMDB key in secrets.properties to see descriptions, " +
        "covers and ratings here.¦Dica: insira sua chave TMDB em secrets.properties " +
        "para exibir descrição, capa e avaliações aqui.\n" +
        "Resume {0}¦Continuar {0}\n" +
        "From start¦Do início\n" +
        "Play¦Assistir\n" +
        "Trailer¦Trailer\n" +
        "External¦Externo\n" +
        "Automatic (best)¦Automático (melhor)\n" +
        "Quality¦Qualidade\n" +
        "Automatic¦Automático\n" +
        "Language¦Idioma\n" +
        "Source¦Fonte\n" +
        "applies to all episodes¦aplica-se a todos os episódios\n" +
        "Seasons¦Temporadas\n" +
        "Season {#0}¦Temporada {#0}\n" +
        "Episodes¦Episódios\n" +
        "loading info …¦carregando informações …\n" +
        "Left/Right = change season¦Esquerda/Direita = trocar temporada\n" +
        "Similar titles in your playlist¦Títulos semelhantes na sua lista\n" +
        "This product uses the TMDB API but is not endorsed or certified by TMDB.¦Este " +
        "produto usa a API do TMDB, mas não é endossado ou certificado pelo TMDB.\n" +
        "Adjust grid¦Ajustar grade\n" +
        "Columns¦Colunas\n" +
        "Rows¦Linhas\n" +
        "The view behind changes immediately. Back closes.¦A visualização ao fundo muda " +
        "imediatamente. Voltar fecha.\n" +
        "No EPG address found¦Nenhum endereço EPG encontrado\n" +
        "Playlist contains no channel IDs (tvg-id)¦A lista não contém IDs de canal " +
        "(tvg-id)\n" +
        "No guide data received ({0})¦Nenhum dado de guia recebido ({0})\n" +
        "Loaded: {#0} channels with guide data¦Carregados: {#0} canais com guia de " +
        "programação\n" +
        "Not loaded yet¦Ainda não carregado\n" +
        "Loading …¦Carregando …\n" +
        "Skip intro¦Pular introdução\n" +
        "Skip recap¦Pular recapitulação\n" +
        "Skip credits¦Pular créditos\n" +
        "Title info¦Informações do título\n" +
        "Covers, descriptions, ratings¦Capas, descrições, avaliações\n" +
        "Actors, directors, similar titles¦Atores, diretores, títulos semelhantes\n" +
        "Playlist cache¦Cache da lista\n" +
        "Fast start without waiting¦Início rápido sem espera\n" +
        "Images¦Imagens\n" +
        "Cached covers and backgrounds¦Capas e planos de fundo em cache\n" +
        "Press Back again to exit¦Pressione Voltar novamente para sair\n" +
        "The playlist could not be loaded¦Não foi possível carregar a lista\n" +
        "No channels yet¦Nenhum canal ainda\n" +
        "Check your internet connection, the address and your login details.¦Verifique " +
        "sua conexão com a internet, o endereço e os dados de login.\n" +
        "Try again¦Tentar novamente\n" +
        "Trending¦Tendências\n" +
        "Top 10¦Top 10\n" +
        "Top rated¦Mais bem avaliados\n" +
        "This playlist contains no movies or series. You'll find Live TV on the left.¦Esta " +
        "lista não contém filmes ou séries. Você encontrará a TV ao vivo à esquerda.\n" +
        "Movies¦Filmes\n" +
        "Series¦Séries\n" +
        "All {#0}¦Todos os {#0}\n" +
        "All {0}¦Todos os {0}\n" +
        "No {0} in this playlist¦Nenhum {0} nesta lista\n" +
        "You'll find more categories under “Categories” above.¦Você encontrará mais " +
        "categorias em „Categorias“ acima.\n" +
        "Search...¦Pesquisar...\n" +
        "Recent searches¦Buscas recentes\n" +
        "Clear history¦Limpar histórico\n" +
        "No results for “{0}”¦Nenhum resultado para „{0}“\n" +
        "Search “{0}”¦Buscando „{0}“\n" +
        "Live TV¦TV ao Vivo\n" +
        "Continue watching¦Continuar assistindo\n" +
        "More info¦Mais informações\n" +
        "Favorites¦Favoritos\n" +
        "All channels¦Todos os canais\n" +
        "No favorites yet. Mark channels as favorite by holding OK or pressing the " +
        "Menu key.¦Nenhum favorito ainda. Marque canais como favoritos segurando OK " +
        "ou pressionando a tecla Menu.\n" +
        "No channels¦Nenhum canal\n" +
        "Violet & Turquoise¦Violeta & Turquesa\n" +
        "Ocean¦Oceano\n" +
        "Emerald¦Esmeralda\n" +
        "Sunset¦Pôr do sol\n" +
        "Rosé¦Rosé\n" +
        "Gold¦Ouro\n" +
        "Orange¦Laranja\n" +
        "Ice blue¦Azul gelo\n" +
        "Lime¦Lima\n" +
        "Purple¦Púrpura\n" +
        "Slate¦Grafite claro\n" +
        "Midnight¦Meia-noite\n" +
        "OLED black¦Preto OLED\n" +
        "Graphite¦Grafite\n" +
        "Deep blue¦Azul profundo\n" +
        "Off¦Desligado\n" +
        "On¦Ligado\n" +
        "Subtle¦Sutil\n" +
        "Normal¦Normal\n" +
        "Ends at {0}¦Termina às {0}\n" +
        "Small¦Pequeno\n" +
        "Medium¦Médio\n" +
        "Large¦Grande\n" +
        "Compact¦Compacto\n" +
        "Now¦Agora\n" +
        "Now {0}¦Agora {0}\n" +
        "TV guide – view¦Guia de TV – visualização\n" +
        "Zoom¦Zoom\n" +
        "Row height¦Altura da linha\n" +
        "Past programs¦Programas anteriores\n" +
        "Back = close¦Voltar = fechar\n" +
        "Menu key in the TV guide = zoom¦Tecla Menu no guia de TV = Zoom\n" +
        "Time zone {0} (change under Settings > Language & region)¦Fuso horário {0} " +
        "(alterável em Configurações > Idioma e região)\n" +
        "Programs¦Programas\n" +
        "Channels¦Canais\n" +
        "Menu¦Menu\n" +
        "Back¦Voltar\n" +
        "in {#0} min¦em {#0} min\n" +
        "{#0} min left¦restam {#0} min\n" +
        "No description available.¦Nenhuma descrição disponível.\n" +
        "TV guide¦Guia de TV\n" +
        "Select a program with the arrow keys, OK switches to the channel.¦Selecione " +
        "um programa com as setas, OK sintoniza o canal.\n" +
        "Back takes you to the channel column, press Back again to close.¦Voltar leva " +
        "à coluna de canais, Voltar novamente fecha.\n" +
        "loading …¦carregando …\n" +
        "No guide data available¦Nenhum guia de programação disponível\n" +
        "No guide data for this channel¦Nenhum guia de programação para este canal\n" +
        "Next: {0}¦A seguir: {0}\n" +
        "Hold OK = favorite category¦Segurar OK = categoria favorita\n" +
        "OK = watch¦OK = assistir\n" +
        "hold = favorite¦segurar = favorito\n" +
        "Mono¦Mono\n" +
        "Stereo¦Estéreo\n" +
        "{#0} channels¦{#0} canais\n" +
        "Track {#0}¦Faixa {#0}\n" +
        "1× (Normal)¦1× (Normal)\n" +
        "Access denied ({#0}). Check username, password or subscription with your " +
        "provider.¦Acesso negado ({#0}). Verifique usuário, senha ou assinatura " +
        "com seu provedor.\n" +
        "This channel no longer exists at the provider.¦Este canal não existe mais " +
        "no provedor.\n" +
        "This title no longer exists at the provider.¦Este título não existe mais " +
        "no provedor.\n" +
        "Maximum connections of your provider reached. Stop another device or profile " +
        "and try again.¦Limite de conexões do provedor atingido. Encerre outro " +
        "dispositivo ou perfil e tente novamente.\n" +
        "Too many simultaneous connections. Stop another device and try again.¦Muitas " +
        "conexões simultâneas. Encerre outro dispositivo e tente novamente.\n" +
        "The provider has a problem right now ({#0}). Try again later.¦O provedor " +
        "está com problemas no momento ({#0}). Tente novamente mais tarde.\n" +
        "The provider refuses playback ({#0}).¦O provedor recusou a reprodução ({#0}).\n" +
        "No connection to the provider. Check internet and network.¦Sem conexão com " +
        "o provedor. Verifique a internet e a rede.\n" +
        "This device cannot play this video format.¦Este dispositivo não suporta este " +
        "formato de vídeo.\n" +
        "The stream is faulty or not supported.¦O stream contém erros ou não é suportado.\n" +
        "Playback not possible.¦Não foi possível reproduzir.\n" +
        "Audio & subtitles¦Áudio e legendas\n" +
        "Left closes the menu¦Esquerda fecha o menu\n" +
        "Right switches to subtitles¦Direita vai para legendas\n" +
        "Audio¦Áudio\n" +
        "No selection available¦Nenhuma opção disponível\n" +
        "Subtitles¦Legendas\n" +
        "This stream has no subtitles.¦Este stream não contém legendas.\n" +
        "Subtitle appearance¦Aparência das legendas\n" +
        "Episodes¦Episódios\n" +
        "Episode {#0}¦Episódio {#0}\n" +
        "Fit¦Ajustar à tela\n" +
        "Zoom (crop edges)¦Zoom (cortar bordas)\n" +
        "Stretch¦Esticar\n" +
        "Connection lost – retrying ({#0}/3)¦Conexão interrompida – nova tentativa " +
        "({#0}/3)\n" +
        "Intro¦Abertura\n" +
        "This is how your subtitles look¦Assim ficarão as suas legendas\n" +
        "Channel list¦Lista de canais\n" +
        "Remove from favorites¦Remover dos favoritos\n" +
        "Add to favorites¦Adicionar aos favoritos\n" +
        "Aspect ratio¦Proporção da tela\n" +
        "Open externally¦Abrir externamente\n" +
        "Up and Down change the channel¦Para cima e Para baixo trocam o canal\n" +
        "Timeline¦Linha do tempo\n" +
        "= skip {#0} s¦= pular {#0} s\n" +
        "Hold = keep skipping¦Segurar = avançar mais\n" +
        "Previous episode: season {#0}, episode {#1}¦Episódio anterior: temporada " +
        "{#0}, episódio {#1}\n" +
        "Previous episode¦Episódio anterior\n" +
        "Next episode: season {#0}, episode {#1}¦Próximo episódio: temporada {#0}, " +
        "episódio {#1}\n" +
        "Next episode¦Próximo episódio\n" +
        "{#0} seconds back¦{#0} segundos para trás\n" +
        "Pause¦Pausar\n" +
        "{#0} seconds forward¦{#0} segundos para frente\n" +
        "Settings¦Configurações\n" +
        "Left = back¦Esquerda = voltar\n" +
        "Size¦Tamanho\n" +
        "Color¦Cor\n" +
        "Background¦Fundo\n" +
        "Edge¦Borda\n" +
        "OK = next value. The preview shows the result.¦OK = próximo valor. A prévia " +
        "mostra o resultado.\n" +
        "Video quality¦Qualidade do vídeo";

    /**
     * Returns the constant unchanged on every call, without parsing or building anything. Java
     * strings are immutable, so every caller shares the same instance and none of them can change
     * it. Any splitting into lines and pairs must happen on the caller's side, each time the
     * string is read or once if the caller caches the result.
     */
    public static final String getDictPt1() {
        // The value is a compile-time constant, so this is the same interned string that any other
        // use of the same constant refers to.
        return DictPt1;
    }
}
