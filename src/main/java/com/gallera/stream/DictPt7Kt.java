/*
 * Holds English-to-Portuguese text pairs as one string and hands it out unchanged through a static
 * getter. The string is a series of lines separated by "\n". Each line puts the English text
 * first, then "¦", then the Portuguese text. Nothing here splits or parses the pairs. The class
 * keeps no state except the constant, so callers can ask for it at any time and in any order.
 */
package com.gallera.stream;

/**
 * The class is final and has only static members, so it cannot be subclassed. It declares no
 * constructor, so Java adds a public no-argument one, but an instance carries no data of its own.
 */
public final class DictPt7Kt {
	/**
	 * Every piece is a string literal joined with +, which makes this a constant expression: it
	 * becomes one interned String rather than being rebuilt on each access. The text opens with
	 * "\n", so splitting it at newlines gives an empty first element. The last line has no
	 * trailing "\n", so no empty element follows it. Each line contains exactly one "¦". For
	 * example, "Update failed: {0}¦Falha na atualização: {0}" splits into "Update failed: {0}" and
	 * "Falha na atualização: {0}". Numbered markers such as {0} and {1} appear in the same count
	 * on both sides, and a new Portuguese text must keep them. Some English texts occur twice,
	 * such as "Not in your playlist" with two different Portuguese wordings, so editing one of
	 * those lines leaves the other unchanged. Double quotes inside the text are escaped as \",
	 * while the „…“ and “…” marks are ordinary characters.
	 */
	private static final String DictPt7 =
		"\n" +
		"Phone: new settings behind the gear at the top – playlists, sort and hide categories, parental control, language¦Celular: novas configurações pelo ícone de engrenagem no topo – listas, ordenar e ocultar categorias, controle parental, idioma\n" +
		"Phone: new “Sport” tab with today’s games, your favorite teams and “My list”; start games right on the TV¦Celular: nova aba „Esportes“ com os jogos de hoje, seus times favoritos e „Minha lista“; inicie os jogos direto na TV\n" +
		"Movies and series: move categories with Up/Down, the menu stays open, new “Move to bottom”¦Filmes e séries: mova categorias com Cima/Baixo, o menu permanece aberto, novo „Mover para o fim“\n" +
		"Switching playlists is faster: the stored list is read instead of downloaded again¦Trocar de lista ficou mais rápido: a lista salva é lida em vez de baixada de novo\n" +
		"Aspect ratio: a hint when the picture already has the shape of the TV¦Proporção de imagem: aviso quando a imagem já tem o formato da TV\n" +
		"Switching playlists no longer shows “No channels yet”¦Trocar de lista não mostra mais „Nenhum canal ainda“\n" +
		"Live TV: Left goes to the chosen category, Right opens the channel list¦TV ao vivo: Esquerda vai para a categoria escolhida, Direita abre a lista de canais\n" +
		"Player: “Crop” and “Stretch” work again¦Player: „Cortar“ e „Esticar“ voltam a funcionar\n" +
		"Settings: messages below the buttons are visible right away¦Configurações: mensagens abaixo dos botões aparecem imediatamente\n" +
		"Wi-Fi transfer: the focus stays on the button after start and stop¦Transferência por Wi-Fi: o foco permanece no botão após iniciar e parar\n" +
		"“What’s new” also appears after a test version¦„Novidades“ também aparece após uma versão de teste\n" +
		"In-app update: “The signature could not be checked” no longer stops the update¦Atualização no app: „Não foi possível verificar a assinatura“ não interrompe mais a atualização\n" +
		"Sublist (only load certain channels)¦Sublista (carregar só alguns canais)\n" +
		"Use sublist¦Usar sublista\n" +
		"Only load entries matching the filter. Saves memory and loads large playlists faster.¦Carregar apenas entradas que correspondem ao filtro. Economiza memória e carrega listas grandes mais rápido.\n" +
		"Name of the sublist (e.g. „UK channels“ or „4K movies“)¦Nome da sublista (ex.: „Canais UK“ ou „Filmes 4K“)\n" +
		"Category contains¦Categoria contém\n" +
		"e.g. UK, Sport, News¦ex.: UK, Esporte, Notícias\n" +
		"Type¦Tipo\n" +
		"Any¦Qualquer\n" +
		"Title contains¦Título contém\n" +
		"e.g. CNN, 4K, Bundesliga¦ex.: CNN, 4K, Bundesliga\n" +
		"e.g. de, en, tr¦ex.: de, en, tr\n" +
		"HD¦HD\n" +
		"FHD¦FHD\n" +
		"4K¦4K\n" +
		"Logo¦Logo\n" +
		"Doesn't matter¦Indiferente\n" +
		"With logo¦Com logo\n" +
		"Without logo¦Sem logo\n" +
		"tvg-id¦tvg-id\n" +
		"With tvg-id¦Com tvg-id\n" +
		"Without tvg-id¦Sem tvg-id\n" +
		"Include adult content¦Incluir conteúdo adulto\n" +
		"Off: titles with adult markers are not loaded.¦Desligado: títulos com marcação adulta não são carregados.\n" +
		"Sublist / Teilliste (optional)¦Sublista (opcional)\n" +
		"Load only certain channels of this playlist to the TV.¦Carregar na TV apenas alguns canais desta lista.\n" +
		"Name (e.g. „UK channels“)¦Nome (ex.: „Canais UK“)\n" +
		"Sublist name¦Nome da sublista\n" +
		"Sublists¦Sublistas\n" +
		"Load only certain channels per playlist¦Carregar só alguns canais por lista\n" +
		"Active sublist:¦Sublista ativa:\n" +
		"No sublist (full playlist)¦Nenhuma sublista (lista completa)\n" +
		"No sublists¦Nenhuma sublista\n" +
		"Create new sublists by enabling sublist at “Add playlist”, filling in the fields, and pressing “Add”. They are then listed here and can be activated or deleted.¦Crie novas sublistas ativando a opção em „Adicionar lista“, preenchendo os campos e pressionando „Adicionar“. Elas aparecerão aqui e poderão ser ativadas ou excluídas.\n" +
		"Move to bottom¦Mover para o fim\n" +
		"Move with Up/Down¦Mover com Cima/Baixo\n" +
		"The picture already has the shape of the TV¦A imagem já tem o formato da TV\n" +
		"The playlist arrived incomplete. Please try again later.¦A lista chegou incompleta. Tente novamente mais tarde.\n" +
		"Update failed: {0}¦Falha na atualização: {0}\n" +
		"Reload playlist from scratch¦Recarregar a lista completa\n" +
		"Technical info on the detail page¦Informações técnicas na página de detalhes\n" +
		"Reads the start of the file when you open a title and shows resolution, HDR, audio tracks and subtitles. This briefly uses a connection to the provider – switch it off for accounts with only one connection if something else is playing at the same time.¦Ao abrir um título, lê o início do arquivo e mostra resolução, HDR, faixas de áudio e legendas. Isso conecta brevemente ao provedor — desligue se sua conta tiver só uma conexão e algo mais estiver em uso.\n" +
		"English¦Inglês\n" +
		"Türkçe¦Turco\n" +
		"العربية¦Árabe\n" +
		"Français¦Francês\n" +
		"Español¦Espanhol\n" +
		"Italiano¦Italiano\n" +
		"Nederlands¦Holandês\n" +
		"Polski¦Polonês\n" +
		"Português¦Português\n" +
		"Русский¦Russo\n" +
		"हिन्दी¦Hindi\n" +
		"日本語¦Japonês\n" +
		"한국어¦Coreano\n" +
		"Shqip¦Albanês\n" +
		"Ex-YU / Balkan¦Ex-Iugoslávia / Balcãs\n" +
		"Ελληνικά¦Grego\n" +
		"Română¦Romeno\n" +
		"Magyar¦Húngaro\n" +
		"Čeština¦Tcheco\n" +
		"Svenska¦Sueco\n" +
		"Dansk¦Dinamarquês\n" +
		"Norsk¦Norueguês\n" +
		"Suomi¦Finlandês\n" +
		"فارسی¦Persa\n" +
		"Kurdî¦Curdo\n" +
		"עברית¦Hebraico\n" +
		"Українська¦Ucraniano\n" +
		"Български¦Búlgaro\n" +
		"اردو¦Urdu\n" +
		"Tiếng Việt¦Vietnamita\n" +
		"ไทย¦Tailandês\n" +
		"Filipino¦Filipino\n" +
		"Boomer Mode¦Modo Boomer\n" +
		"The portal rejected the login. Check the address and the MAC address.¦O portal recusou o login. Verifique o endereço e o endereço MAC.\n" +
		"Create a backup, reinstall the app and restore the backup.¦Crie um backup, reinstale o app e restaure o backup.\n" +
		"Hello, I'm Milo. If you enjoy using this project and want to help this wannabe developer keep building things (and occasionally understand what he's doing), feel free to support the project.¦Olá, eu sou o Milo. Se você gosta deste projeto e quer ajudar este aspirante a desenvolvedor a continuar criando coisas (e às vezes entendendo o que ele faz), considere apoiar o projeto.\n" +
		"Wicked Vortex is free, ad-free and open source (GPL-3.0). Donations are voluntary and do not unlock any features.¦O Wicked Vortex é gratuito, sem anúncios e de código aberto (GPL-3.0). As doações são voluntárias e não desbloqueiam nenhum recurso.\n" +
		"There are no live channels. If there should be some, check Settings > Playlists: the content mode of this playlist may be set to movies & series only.¦Não há canais ao vivo. Se deveria haver, verifique Configurações > Playlists: o modo de conteúdo desta lista pode estar definido como apenas filmes e séries.\n" +
		"Every few hours¦A cada poucas horas\n" +
		"Unencrypted connection?¦Conexão não criptografada?\n" +
		"This server's certificate does not match its address. The connection can continue without encryption. Login data and content can then be read on the network.¦O certificado deste servidor não corresponde ao seu endereço. A conexão pode continuar sem criptografia. Credenciais e conteúdo podem então ser lidos na rede.\n" +
		"Connect without encryption¦Conectar sem criptografia\n" +
		"Identifier: VLC¦Identificação: VLC\n" +
		"Identifier: Wicked Vortex¦Identificação: Wicked Vortex\n" +
		"Keep the screen awake while browsing¦Manter a tela ativa ao navegar\n" +
		"On: the TV does not go into the screensaver or sleep while the app is open. Off: only during playback.¦Ligado: a TV não entra em protetor de tela nem em suspensão enquanto o app estiver aberto. Desligado: apenas durante a reprodução.\n" +
		"Enter current PIN¦Digite o PIN atual\n" +
		"To change it, enter the current PIN.¦Para alterar, digite o PIN anterior.\n" +
		"New episodes¦Novos episódios\n" +
		"Open in YouTube¦Abrir no YouTube\n" +
		"Make private¦Tornar privado\n" +
		"No longer private¦Tornar não privado\n" +
		"Category is private: no history, only visible in this category.¦A categoria é privada: sem histórico, visível só nesta categoria.\n" +
		"Category is no longer private.¦A categoria não é mais privada.\n" +
		"Private categories¦Categorias privadas\n" +
		"Parental-control categories always private¦Categorias de controle parental sempre privadas\n" +
		"Everything the parental control detects is treated like a private category.¦Tudo o que o controle parental identificar será tratado como categoria privada.\n" +
		"No private categories.¦Nenhuma categoria privada.\n" +
		"Error¦Erro\n" +
		"Recently watched · Movies¦Assistidos recentemente · Filmes\n" +
		"Recently watched · Series¦Assistidos recentemente · Séries\n" +
		"Left/Right moves the edge sideways, Up/Down at the top and bottom, until all four corners are visible. OK saves.¦Direita/Esquerda altera a margem nas laterais, Cima/Baixo em cima e embaixo, até que os quatro cantos fiquem visíveis. OK salva.\n" +
		"Left closes the menu  ·  Right switches to subtitles¦Esquerda fecha o menu  ·  Direita muda para as legendas\n" +
		"Right / fast-forward = 50 ahead · Rewind = back · Left closes¦Direita / Avançar = 50 à frente · Retroceder = para trás · Esquerda fecha\n" +
		"Loading categories …¦Carregando categorias…\n" +
		"Retrying categories …¦Tentando carregar as categorias novamente…\n" +
		"In the player, Left switches to your lists; switching stays in the list.¦No player, use Esquerda para ir às suas listas; trocar de canal mantém você na lista.\n" +
		"Which channels have an archive, and how many days it covers, is decided by your provider.¦Quais canais têm arquivo e por quantos dias depende do seu provedor.\n" +
		"Nothing found¦Nada encontrado\n" +
		"Too many requests, please try again later¦Muitas solicitações, tente novamente mais tarde\n" +
		"The provider did not deliver the movie list. The previous list is kept – please try again later.¦O provedor não enviou a lista de filmes. A lista anterior será mantida — tente novamente mais tarde.\n" +
		"The provider did not deliver the series list. The previous list is kept – please try again later.¦O provedor não enviou a lista de séries. A lista anterior será mantida — tente novamente mais tarde.\n" +
		"The provider did not deliver the channel list. The previous list is kept – please try again later.¦O provedor não enviou a lista de canais. A lista anterior será mantida — tente novamente mais tarde.\n" +
		"OpenSubtitles: error {0}¦OpenSubtitles: erro {0}\n" +
		"Server error {0}¦Erro do servidor {0}\n" +
		"Series · {0}¦Séries · {0}\n" +
		"Movies · {0}¦Filmes · {0}\n" +
		"Loading channels ({0}) …¦Carregando canais ({0})…\n" +
		"Loading categories ({0}/{1}) …¦Carregando categorias ({0}/{1})…\n" +
		"Search „{0}“ · Movies¦Busca „{0}“ · Filmes\n" +
		"Search „{0}“ · Series¦Busca „{0}“ · Séries\n" +
		"Search „{0}“ · Live TV¦Busca „{0}“ · TV ao vivo\n" +
		"The portal does not respond correctly ({0}). Check the address and the MAC address.¦O portal não respondeu corretamente ({0}). Verifique o endereço e o endereço MAC.\n" +
		"Portal does not respond, new attempt in {0} s …¦O portal não responde, nova tentativa em {0} s…\n" +
		"Suggestions¦Sugestões\n" +
		"Last searches¦Buscas recentes\n" +
		"Show all hits¦Mostrar todos os resultados\n" +
		"On your watchlist¦Na lista de favoritos\n" +
		"Watchlist¦Lista de favoritos\n" +
		"Clear all¦Limpar tudo\n" +
		"Show all content¦Mostrar todo o conteúdo\n" +
		"No playlist¦Nenhuma lista\n" +
		"All sports¦Todos os esportes\n" +
		"Window¦Janela\n" +
		"Game clock¦Tempo de jogo\n" +
		"Details¦Detalhes\n" +
		"No {0} for “{1}”¦Nenhum(a) {0} para „{1}“\n" +
		"{0} hits in {1} categories¦{0} resultados em {1} categorias\n" +
		"Hits are in {0}.¦Há resultados em {0}.\n" +
		"On the phone, choose “WireGuard configuration (VPN)”, enter the code and upload the .conf file.¦No celular, escolha „Configuração WireGuard (VPN)“, digite o código e envie o arquivo .conf.\n" +
		"Or send the file from your phone over Wi-Fi.¦Ou envie o arquivo do celular pela rede Wi-Fi.\n" +
		"Four in a grid¦Quatro na grade\n" +
		"Download¦Baixar\n" +
		"Downloading {0} %¦Baixando {0}%\n" +
		"Remove download¦Remover download\n" +
		"Got it¦Entendi\n" +
		"Downloads are only meant for content you are allowed to use. Your provider's terms apply. The files stay on this device.¦Downloads são destinados apenas a conteúdo que você tem o direito de usar legalmente. Os termos do seu provedor se aplicam. Os arquivos ficam neste dispositivo.\n" +
		"Not enough free storage for a download.¦Espaço livre insuficiente para o download.\n" +
		"Failed¦Falhou\n" +
		"No downloads.¦Nenhum download.\n" +
		"The files are stored on this device. Deleting frees the space.¦Os arquivos ficam neste dispositivo. Excluir libera espaço.\n" +
		"Choose quality¦Escolher qualidade\n" +
		"Loading qualities …¦Carregando qualidades…\n" +
		"The playlist could not be loaded.¦Não foi possível carregar a lista.\n" +
		"Download only on Wi-Fi¦Baixar só no Wi-Fi\n" +
		"Downloads wait when no unmetered network (Wi-Fi or Ethernet) is available.¦Os downloads aguardam quando não há rede sem medição (Wi-Fi ou Ethernet).\n" +
		"Confirm the notice on a movie first.¦Confirme primeiro o aviso em um filme.\n" +
		"This stream cannot be downloaded.¦Este stream não pode ser baixado.\n" +
		"Downloaded¦Baixado\n" +
		"Delete automatically¦Excluir automaticamente\n" +
		"Unused downloads are deleted after the chosen time. A download counts as used on the day you last played it.¦Downloads não usados são excluídos após o tempo escolhido. Conta como usado o dia em que você reproduziu o download pela última vez.\n" +
		"{0} days¦{0} dias\n" +
		"14 days¦14 dias\n" +
		"30 days¦30 dias\n" +
		"90 days¦90 dias\n" +
		"Menu key = download¦Tecla de menu = baixar\n" +
		"Pause¦Pausar\n" +
		"Retry¦Tentar novamente\n" +
		"Paused¦Pausado\n" +
		"Waiting¦Aguardando\n" +
		"Download season¦Baixar temporada\n" +
		"Downloads¦Downloads\n" +
		"Filmography¦Filmografia\n" +
		"Birthplace¦Local de nascimento\n" +
		"Biography¦Biografia\n" +
		"No titles for this filter.¦Nenhum título para este filtro.\n" +
		"Not in your playlist¦Não está na lista\n" +
		"In your playlist: {0} of {1}¦Na sua lista: {0} de {1}\n" +
		"People¦Pessoas\n" +
		"Person search needs a TMDB key.¦A busca de pessoas precisa de uma chave TMDB.\n" +
		"Pick episodes¦Escolher episódios\n" +
		"Choose episodes¦Selecionar episódios\n" +
		"Download · {0}¦Baixar · {0}\n" +
		"Download started: {0}¦Download iniciado: {0}\n" +
		"{0} episodes queued¦{0} episódios na fila\n" +
		"Edit¦Editar\n" +
		"Edit playlist¦Editar lista\n" +
		"Playlist content¦Conteúdo da lista\n" +
		"Changes only take effect when you choose \"Apply\".¦As alterações valem só depois de você escolher „Aplicar“.\n" +
		"Reloading …¦Recarregando…\n" +
		"Shown additionally¦Exibido adicionalmente\n" +
		"Settings of this playlist¦Configurações desta lista\n" +
		"Applies to all playlists without their own plan. Set an own plan with \"Edit\" on a playlist.¦Vale para todas as listas sem plano próprio. Você define um plano próprio em „Editar“ de uma lista.\n" +
		"General setting¦Configuração geral\n" +
		"This playlist follows the general setting under \"Update automatically\". A playlist that is not the main list is then not updated automatically.¦Esta lista segue a configuração geral em „Atualizar automaticamente“. Uma lista que não é a lista principal não é atualizada automaticamente.\n" +
		"Sports Hub¦Sports Hub\n" +
		"Sports, competitions, alerts, tabs¦Esportes, competições, avisos, áreas\n" +
		"Choose what the Sports Hub shows. Sports and competitions that are switched off do not appear and are not queried. Results come from ESPN (unofficial source).¦Escolha o que o Sports Hub mostra. Esportes e competições desligados não aparecem e não são consultados. Os resultados vêm da ESPN (fonte não oficial).\n" +
		"Live results¦Resultados ao vivo\n" +
		"Results, tables and schedules from ESPN¦Resultados, tabelas e calendários da ESPN\n" +
		"Only watch football? Switch the other sports off.¦Só assiste futebol? Desligue os outros esportes.\n" +
		"Competitions added later (UK divisions and cups, more European and world competitions, WNBA, college basketball, LPGA, DP World Tour) start switched off. Some may show no games: their ESPN addresses are not verified.¦Competições adicionadas depois (ligas e copas britânicas, outras competições europeias e mundiais, WNBA, basquete universitário, LPGA, DP World Tour) começam desligadas. Algumas podem não mostrar jogos: os endereços da ESPN delas não foram verificados.\n" +
		"Alerts¦Avisos\n" +
		"Alerts for games of your teams¦Avisos de jogos das suas equipes\n" +
		"Kick-off and score popups¦Avisos de início e de gols\n" +
		"OK jumps to the game¦OK vai para o jogo\n" +
		"OK on a kick-off or score popup opens a channel that shows the game¦OK no aviso de início ou de gol abre um canal que mostra o jogo\n" +
		"OK: go to the game¦OK: ir para o jogo\n" +
		"Immediately¦Imediatamente\n" +
		"Sports Hub tabs¦Áreas do Sports Hub\n" +
		"Hide tabs you do not use. At least one tab always stays.¦Oculte as áreas que você não usa. Pelo menos uma área sempre permanece.\n" +
		"Start tab¦Área inicial\n" +
		"DNS server¦Servidor DNS\n" +
		"System default¦Padrão do sistema\n" +
		"Own address¦Endereço próprio\n" +
		"The DNS server looks up the addresses of the providers and services the app talks to. It helps when a provider is blocked by your internet provider, and for more privacy. If the server does not answer, the app uses the device's DNS. It does not apply to the video stream itself or to a VPN.¦O servidor DNS resolve os endereços dos provedores e serviços com os quais o app se comunica. Ajuda quando um provedor é bloqueado pela operadora e aumenta a privacidade. Se o servidor não responder, o app usa o DNS do dispositivo. Não se aplica ao próprio stream de vídeo nem a uma VPN.\n" +
		"IP address or https://…/dns-query (up to 3, separated by spaces)¦Endereço IP ou https://…/dns-query (até 3, separados por espaço)\n" +
		"Invalid: enter an IP address like 1.1.1.1 or an https address.¦Inválido: digite um endereço IP como 1.1.1.1 ou um endereço https.\n" +
		"Save DNS¦Salvar DNS\n" +
		"Test DNS¦Testar DNS\n" +
		"No answer from {0}¦Sem resposta de {0}\n" +
		"OK: example.com → {0}¦OK: example.com → {0}\n" +
		"VPN¦VPN\n" +
		"Connects the device through WireGuard to the server of your VPN provider, also for the video stream. Download a WireGuard configuration file (.conf) from your provider and choose it here. The key is stored encrypted and never shown. There is no kill switch: if the connection drops, traffic continues without the VPN. Whether the VPN works on your device has not been verified.¦Conecta o dispositivo ao servidor do seu provedor de VPN via WireGuard, inclusive para o stream de vídeo. Baixe um arquivo de configuração WireGuard (.conf) do seu provedor e selecione-o aqui. A chave é salva criptografada e nunca é exibida. Não há kill switch: se a conexão cair, o tráfego segue sem VPN. Se a VPN funciona no seu dispositivo não foi testado.\n" +
		"Choose WireGuard file¦Escolher arquivo WireGuard\n" +
		"Choose another file¦Escolher outro arquivo\n" +
		"VPN connected¦VPN conectada\n" +
		"Connecting …¦Conectando…\n" +
		"VPN off¦VPN desligada\n" +
		"Disconnect VPN¦Desconectar VPN\n" +
		"Connect VPN¦Conectar VPN\n" +
		"Delete VPN configuration¦Excluir configuração da VPN\n" +
		"Configuration saved.¦Configuração salva.\n" +
		"The VPN permission was not granted.¦A permissão de VPN não foi concedida.\n" +
		"Connection failed¦Falha na conexão\n" +
		"No configuration stored.¦Nenhuma configuração salva.\n" +
		"The file is empty.¦O arquivo está vazio.\n" +
		"The file is too large for a WireGuard configuration.¦O arquivo é grande demais para uma configuração WireGuard.\n" +
		"This is not a WireGuard configuration: the [Interface] section is missing.¦Não é uma configuração WireGuard: falta a seção [Interface].\n" +
		"This is not a WireGuard configuration: the [Peer] section is missing.¦Não é uma configuração WireGuard: falta a seção [Peer].\n" +
		"The PrivateKey is missing in the configuration.¦Falta o PrivateKey na configuração.\n" +
		"The Endpoint (server) is missing in the configuration.¦Falta o Endpoint (servidor) na configuração.\n" +
		"The WireGuard configuration is invalid.¦A configuração WireGuard é inválida.\n" +
		"This device has no secure key store. The configuration is not stored.¦Este dispositivo não tem armazenamento seguro de chaves. A configuração não será salva.\n" +
		"New: VPN with WireGuard (Settings > General). Choose the file of your VPN provider and connect – the video stream goes through the VPN too¦Novo: VPN com WireGuard (Configurações > Geral). Selecione o arquivo do seu provedor, conecte e pronto — o stream de vídeo também passa pela VPN\n" +
		"New: own DNS server (Settings > General): Cloudflare, Google, Quad9 or your own address¦Novo: servidor DNS próprio (Configurações > Geral): Cloudflare, Google, Quad9 ou um endereço próprio\n" +
		"New: Settings > Sports Hub – choose your sports and competitions, the alerts and the tabs of the Sports Hub¦Novo: Configurações > Sports Hub — escolha seus esportes e competições, os avisos e as áreas do Sports Hub\n" +
		"Sports: on a goal or kick-off popup, OK jumps straight to a channel that shows the game¦Esportes: em um aviso de gol ou de início, OK vai direto a um canal com o jogo\n" +
		"26 more competitions: English leagues and cups, Scotland, the Netherlands, Euro, World Cup and more (off at first)¦26 competições a mais: ligas e copas inglesas, Escócia, Holanda, Eurocopa, Copa do Mundo e mais (começam desligadas)\n" +
		"Playlists: an \"Edit\" window for every playlist with \"Apply\", and its own update plan for every playlist¦Listas: cada lista tem uma janela „Editar“ com „Aplicar“, e um plano de atualização próprio para cada lista\n" +
		"Playlists: \"Reload\" on a playlist that is not the main list loads in the background and no longer makes it the main list¦Listas: „Recarregar“ em uma lista secundária carrega em segundo plano e não a torna a lista principal\n" +
		"Faster app start¦Início do app mais rápido\n" +
		"The VPN and the new sports competitions have not been tested on all devices yet¦A VPN e as novas competições esportivas ainda não foram testadas em todos os dispositivos\n" +
		"Channel keys¦Teclas de canal\n" +
		"Up goes to the next channel¦Cima vai para o próximo canal\n" +
		"Off: Up = previous channel, Down = next channel. On: Up = next channel, Down = previous channel. Works in the Live TV player.¦Desligado: Cima = canal anterior, Baixo = próximo canal. Ligado: Cima = próximo canal, Baixo = canal anterior. Vale no player de TV ao vivo.\n" +
		"Show all ›¦Mostrar tudo ›\n" +
		"Last searches¦Buscas recentes\n" +
		"Best match¦Melhor correspondência\n" +
		"Not in your playlist¦Não está na sua lista\n" +
		"Upcoming¦Próximos\n" +
		"Choose a league¦Escolher uma liga\n" +
		"Choose league¦Escolher liga\n" +
		"All sports¦Todos os esportes\n" +
		"Competition¦Competição\n" +
		"Filmography¦Filmografia\n" +
		"Upload file¦Enviar arquivo\n" +
		"Recently watched · Live TV¦Assistidos recentemente · TV ao vivo\n" +
		"WireGuard configuration (VPN)¦Configuração WireGuard (VPN)\n" +
		"Choose the .conf file of your VPN provider. It contains a private key: only send it over your own Wi-Fi.¦Escolha o arquivo .conf do seu provedor de VPN. Ele contém uma chave privada: envie-o somente pela sua própria rede Wi-Fi.\n" +
		"Choose the .conf file of your VPN provider. It contains a private key: only send it over your own Wi-Fi.¦Escolha o arquivo .conf do seu provedor de VPN. Ele contém uma chave privada: envie-o somente pela sua própria rede Wi-Fi.\n" +
		"Type a programme title, e.g. Formula 1.¦Digite o título de um programa, ex.: Formula 1.\n" +
		"Type a programme title, e.g. Formula 1.¦Digite o título de um programa, ex.: Formula 1.";

	/**
	 * Returns the whole pair text exactly as stored, with no parsing, copying or caching of its
	 * own. The method is static, so no instance is needed. It is the only way in from outside,
	 * because the field is private.
	 */
	public static final String getDictPt7() {
		// A Java String cannot be changed, so callers may share and keep the returned reference
		// without affecting other readers.
		return DictPt7;
	}
}
